/*
 * Passes a result on to another Transformer2. Variant 0 validates a successful Outcome before
 * forwarding its JSON, while any other variant forwards a String unchanged. Both return
 * UnitObject.INSTANCE.
 */
package app.lobby;

import org.json.JSONObject;

public final class ResultForwarder implements Transformer2 {
    public final int variant;
    public final Transformer2 receiver;

    @Override
    public final Object transform(Object input) {
        switch (this.variant) {
            case 0:
                Outcome outcome = (Outcome) input;
                Object value = outcome.value;
                // Failures are forwarded unchanged; only success values are unpacked.
                if (!(value instanceof OutcomeFailure)) {
                    try {
                        ValuePair pair = (ValuePair) value;
                        ProtectionAccess protectionAccess = (ProtectionAccess) pair.first;
                        value = (JSONObject) pair.second;
                        // If the access stored with the result is no longer valid, the thrown
                        // IllegalStateException is caught below. The receiver then gets a failed
                        // Outcome carrying that message instead of the JSON.
                        if (AccountWallet.isAccessValid(protectionAccess)) {
                        } else {
                            throw new IllegalStateException("账号已切换，请重新打开账号保护");
                        }
                    } catch (Throwable error) {
                        // Any Throwable, including a ClassCastException from an unexpected value
                        // shape, becomes a failure value rather than escaping to the caller.
                        value = CommonUtils2.toFailure(error);
                    }
                }
                this.receiver.transform(new Outcome(value));
                return UnitObject.INSTANCE;
            default:
                this.receiver.transform((String) input);
                return UnitObject.INSTANCE;
        }
    }

    public ResultForwarder(Transformer2 receiver, int variant) {
        this.variant = variant;
        this.receiver = receiver;
    }
}
