package app.lobby;

import java.io.Serializable;

/**
 * A reference to a named method, optionally bound to a receiver. Two references are equal when
 * they name the same method of the same owner with the same signature and are bound to the same
 * receiver, so listeners built from a method reference can be found and removed again.
 * Subclasses supply the call itself.
 */
public class ActionHandler2 implements ActionHandler, Serializable {
    public final int arity;
    /** The bound receiver, or null when the reference is not bound. */
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;

    public ActionHandler2(int arity, Object receiver, Class owner, String name, String signature) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public ActionHandler2(int arity, Class owner, String name, String signature) {
        this(arity, null, owner, name, signature);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ActionHandler2)) {
            return false;
        }
        ActionHandler2 reference = (ActionHandler2) other;
        return this.owner.equals(reference.owner) && this.name.equals(reference.name)
                && this.signature.equals(reference.signature) && GameUtils.valuesEqual(this.receiver, reference.receiver);
    }

    @Override
    public int hashCode() {
        return (((this.owner.hashCode() * 31) + this.name.hashCode()) * 31) + this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "function " + this.name + " (Kotlin reflection is not available)";
    }
}
