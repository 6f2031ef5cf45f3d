/*
 * Contract for a presenter that exposes items, label, count and tags. It takes setup resources, a
 * view to attach and a listener, and reports active, enabled and ready states.
 */
package app.lobby;

import java.util.Set;

public interface Presenter {
    VersionInfo[] getItems();

    String getLabel();

    void setup(BrokerInterface resourceProvider, Set tags);

    int getCount();

    void attach(ValueCallback3 recyclerView);

    boolean isActive();

    boolean isEnabled();

    boolean isReady();

    void setListener(CardStyleTable listener);

    void refresh();

    void reset();

    void setTitle(String title);

    Set getTags();
}
