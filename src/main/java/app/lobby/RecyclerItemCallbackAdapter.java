/*
 * A final subclass of RecyclerItemCallback that adds nothing of its own.
 */
package app.lobby;

public final class RecyclerItemCallbackAdapter extends RecyclerItemCallback {}
