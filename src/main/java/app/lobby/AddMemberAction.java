/*
 * Handles the add-member request by reading the rate and member ID from shared holder objects and
 * running three checks in order: the ID format, then verification, then the rate range. The first
 * check that fails writes its message to messageView and nothing is sent. Only when all three pass
 * does it call room.prepare() and then send an "add" command under parentId "root". Every path
 * returns UnitObject.INSTANCE, and any Throwable raised along the way is rethrown unchanged.
 */
package app.lobby;

import android.widget.TextView;

import java.util.regex.Pattern;

import org.json.JSONObject;

/** Validates the member ID and rate, then sends the add command. */
public final class AddMemberAction implements ValueProvider {
    public final FlagState agent;
    public final Splitter rateField;
    public final Splitter memberIdField;
    public final SymbolTextView messageView;
    public final Member2 verifyResult;
    public final Splitter verifiedId;
    public final FlagState verified;
    public final GameScreen room;

    public AddMemberAction(FlagState agent, Splitter rateField, Splitter memberIdField, SymbolTextView messageView, Member2 verifyResult, Splitter verifiedId, FlagState verified, GameScreen room) {
        this.agent = agent;
        this.rateField = rateField;
        this.memberIdField = memberIdField;
        this.messageView = messageView;
        this.verifyResult = verifyResult;
        this.verifiedId = verifiedId;
        this.verified = verified;
        this.room = room;
    }

    @Override
    public final Object getValue() {
        try {
            // A false agent flag fixes the rate at 0. Otherwise the rate is parsed from the rate
            // field's text and becomes null if that text is not an integer, for example "abc",
            // which then fails the range check below.
            Integer rate = this.agent.value ? StringParsing.parseIntOrNull((String) this.rateField.pattern) : Integer.valueOf(0);
            CharSequence memberId = (CharSequence) this.memberIdField.pattern;
            CharSequence p1 = memberId;
            // matches() must cover the whole input, so the ID has to be exactly six digits:
            // "12345" and "1234567" both fail.
            Pattern compile = Pattern.compile("[0-9]{6}");
            Checks.checkNotNullExpression(compile, "compile(...)");
            Checks.checkParameterNotNull(p1, "input");
            if (!compile.matcher(p1).matches()) {
                TextView textView = this.messageView;
                textView.setText("请输入六位玩家 ID");
            } else if (this.verifyResult == null && (!Checks.valuesEqual(this.verifiedId.pattern, memberId) || !this.verified.value)) {
                // This branch is reached only when there is no verify result and either the
                // verified ID differs from the typed ID or the verified flag is off. A non-null
                // verifyResult skips this check entirely.
                TextView textView2 = this.messageView;
                textView2.setText("请先核实该 ID 是否可添加");
            } else {
                GameScreen gameScreen = this.room;
                // The null test comes first so that an unparsable rate produces the range message
                // rather than an unboxing failure.
                if (rate != null && new IntSpan(0, gameScreen.maxRate, 1).contains(rate)) {
                    gameScreen.prepare();
                    JSONObject json = GameScreen.command("add")
                            .put("parentId", "root")
                            .put("memberId", memberId)
                            .put("agent", this.agent.value)
                            .put("rate", rate.intValue());
                    Checks.checkNotNullExpression(json, "put(...)");
                    gameScreen.send(json);
                } else {
                    TextView textView3 = this.messageView;
                    textView3.setText("点位需要在 0%–" + gameScreen.maxRate + "% 之间");
                }
            }
            return UnitObject.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // JSONObject.put declares a checked JSONException; rethrow it unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
