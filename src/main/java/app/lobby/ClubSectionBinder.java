/*
 * Captures everything GameScreen.bindSection needs, so a section can be bound later, either as a
 * ValueProvider or as a Runnable. Both entry points do the same work. They remove the placeholder
 * view from the container, then bind the section with the captured views and entries, passing the
 * list's size at that moment as the count.
 */
package app.lobby;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class ClubSectionBinder implements ValueProvider, Runnable {
    /**
     * Held by reference, so its size is read when getValue runs, not when the binder is built;
     * entries added in between are counted.
     */
    public final ArrayList entries;
    public final FlagState header;
    public final GameScreen section;
    public final String title;
    public final SectionFooter footer;
    public final int columnCount;
    public final FrameLayout contentView;
    public final String subtitle;
    public final SeatInfo toolbar;
    public final FrameLayout loadingView;
    public final LinearLayout container;
    public final FrameLayout placeholderView;
    public final Splitter footerBinder;
    public final List rows;

    public ClubSectionBinder(LinearLayout container, FrameLayout placeholderView, ArrayList entries, FlagState header, GameScreen clubSection, String title, SectionFooter footer, int columnCount, FrameLayout contentView, String subtitle, SeatInfo toolbar, FrameLayout loadingView, Splitter footerBinder, List rows) {
        this.container = container;
        this.placeholderView = placeholderView;
        this.entries = entries;
        this.header = header;
        this.section = clubSection;
        this.title = title;
        this.footer = footer;
        this.columnCount = columnCount;
        this.contentView = contentView;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
        this.loadingView = loadingView;
        this.footerBinder = footerBinder;
        this.rows = rows;
    }

    /** The load-more button runs it as its click action. */
    @Override
    public final void run() {
        getValue();
    }

    @Override
    public final Object getValue() {
        // The placeholder comes out before binding. removeView on a view that is no longer a child
        // does nothing, so a second call does not fail at this step.
        container.removeView(placeholderView);
        GameScreen.bindSection(header, section, title, footer, columnCount, contentView, subtitle,
                toolbar, entries, container, loadingView, footerBinder, rows, entries.size());
        return UnitObject.INSTANCE;
    }
}
