package app.lobby;

/**
 * The footer of a paged income section: asked for the page after cursor when "加载更多" is tapped.
 */
public interface SectionFooter {
    void loadMore(String cursor);
}
