package app.lobby;

import java.util.ArrayList;

/** Tells its listeners that the data they show has changed. */
public class ChangeNotifier {
    public final ArrayList listeners = new ArrayList();

    public void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    public void notifyChanged() {
        for (Object listener : new ArrayList(this.listeners)) ((Runnable) listener).run();
    }
}
