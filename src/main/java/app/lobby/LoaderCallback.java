package app.lobby;

/**
 * The footer callback of the income details: it hands the cursor of the next page to the loader
 * that fetches it.
 */
public final class LoaderCallback implements SectionFooter {
    public final Transformer2 loader;

    public LoaderCallback(Transformer2 loader) {
        this.loader = loader;
    }

    @Override
    public final void loadMore(String cursor) {
        loader.transform(cursor);
    }
}
