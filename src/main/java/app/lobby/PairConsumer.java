/*
 * Callback interface that receives two untyped values in a single call.
 */
package app.lobby;

public interface PairConsumer  {

    void accept(Object first, Object second);
}
