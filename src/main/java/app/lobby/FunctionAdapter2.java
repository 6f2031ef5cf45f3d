package app.lobby;

/**
 * Base of the method references the code passes as functions: the arity, the owner class, the
 * method's name and its JVM signature, kept for equality and display.
 */
public abstract class FunctionAdapter2 {
    public final int arity;
    public final Class owner;
    public final String name;
    public final String signature;

    public FunctionAdapter2(int arity, Class owner, String name, String signature) {
        this.arity = arity;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != getClass()) return false;
        FunctionAdapter2 reference = (FunctionAdapter2) other;
        return this.owner == reference.owner && this.name.equals(reference.name) && this.signature.equals(reference.signature);
    }

    @Override
    public int hashCode() {
        return (this.owner.hashCode() * 31 + this.name.hashCode()) * 31 + this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "function " + this.name + " (Kotlin reflection is not available)";
    }
}
