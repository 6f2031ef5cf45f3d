package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where a room's replay archive is kept: saved under the archive id in the replay store, with the
 * room rules that were configured when recording began. When persistOnEnd is false the archive is
 * only kept in memory for the session.
 */
public final class RoomRecordConfig {
    public final Context context;
    public final String configuredRules;
    public final boolean persistOnEnd;
    public ReplayArchive lastSaved;

    public RoomRecordConfig(Context context, String configuredRules, boolean persistOnEnd) {
        this.context = context;
        this.configuredRules = configuredRules;
        this.persistOnEnd = persistOnEnd;
    }

    public void save(ReplayArchive archive) {
        this.lastSaved = archive;
        if (!this.persistOnEnd) return;
        SharedPreferences prefs = this.context.getSharedPreferences("room_replays", Context.MODE_PRIVATE);
        boolean written = prefs.edit()
                .putString(archive.id, archive.toString())
                .putString(archive.id + ".rules", this.configuredRules)
                .commit();
        if (!written) throw new IllegalStateException("回放保存失败");
    }
}
