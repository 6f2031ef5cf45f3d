/*
 * Works out the waiting tiles, and optionally the winning tiles, for three tile lists, then posts
 * the results back to the board view. The id and key are passed unchanged to the posted task
 * together with the results.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class ResultPostTask implements Runnable {
    public final List firstList;
    public final ArrayList secondList;
    public final ArrayList thirdList;
    public final boolean flag;
    public final GameBoardView2 view;
    public final long id;
    public final String key;

    public ResultPostTask(List list, ArrayList second, ArrayList third, boolean flag, GameBoardView2 gameBoardView, long id, String key) {
        this.firstList = list;
        this.secondList = second;
        this.thirdList = third;
        this.flag = flag;
        this.view = gameBoardView;
        this.id = id;
        this.key = key;
    }

    @Override
    public final void run() {
        ArrayList allTiles = HandScorer.allTiles;

        List list = this.firstList;
        ArrayList second = this.secondList;
        ArrayList third = this.thirdList;
        ArrayList waits = HandScorer.findWaits(list, second, third);
        // When flag is false, the winning-tile search is skipped and the empty map singleton is
        // passed instead.
        Object winningTiles = (this.flag ? HandScorer.findWinningTiles(list, second, third) : EmptyMapSingleton.INSTANCE);
        long id = this.id;
        String key = this.key;
        GameBoardView2 gameBoardView = this.view;
        // View.post runs the BackgroundTask on the view's UI thread, so the view is updated there
        // and not on the thread running this task.
        gameBoardView.post(new BackgroundTask(gameBoardView, id, key, waits, winningTiles, 4));
    }

}
