/*
 * Reads a bundled effects manifest, checks it against the AnimationCue file names and fills a
 * no-backup cache folder with the listed effect files, reusing copies that pass isDigestValid and
 * downloading the rest. loadEffects builds a FileDigestVerifier, stores it in cache and then reads
 * stopRequested, so a stop can reach the verifier before or during the work through its cancelled
 * flag and checkCancelled. Under FileDigestVerifier.lock it prunes stale files, checks existing
 * ones, checks free space, then downloads each missing file under ChunkDownloader.LOCK and renames
 * it into place. Progress goes to the listener as ProgressState values of done and total bytes.
 */
package app.lobby;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectTableLoader {
   public final Context appContext;
   /**
    * Holds the verifier of the most recent loadEffects call and stays null until the manifest has
    * passed every check.
    */
   public FileDigestVerifier cache;
   /**
    * Read once, right after cache is assigned; if it is already set, the new verifier starts out
    * cancelled.
    */
   public volatile boolean stopRequested;

   public EffectTableLoader(Context context) {
      this.appContext = context.getApplicationContext();
   }

   /**
    * Runs on the calling thread and throws on any manifest, space, download or digest failure;
    * nothing is returned, and results are only the files on disk and the listener events.
    */
   public final void loadEffects(ActionLambda progressListener) throws IOException, InterruptedException, NoSuchAlgorithmException, JSONException {
      InputStream stream = this.appContext.getAssets().open("card-foley/effects-manifest.json");
      Charset charset = kotlin.text.Charsets.UTF_8;
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);

      JSONObject manifest;
      try {
         String text = kotlin.io.TextStreamsKt.readText(reader);
         manifest = new JSONObject(text);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            cg.p(reader, e);
         }
      }

      cg.p(reader, null);
      // Only schema 1 is accepted, and the base address must pass cg.e against a fixed value;
      // either failure throws IllegalStateException.
      if (manifest.getInt("schema") != 1) {
         throw new IllegalStateException("Check failed.");
      }
      String baseUrl = manifest.getString("baseUrl");
      if (!cg.e(baseUrl, "https://downloads.example/download/effects/")) {
         throw new IllegalStateException("Check failed.");
      }

      // Gathers each AnimationCue fileName into a Set; the manifest must list exactly these names.
      uc entries = AnimationCue.entries;
      ArrayList knownNames = new ArrayList<>(k9.t1(entries));
      h entryIterator = new h(0, entries);
      while (entryIterator.hasNext()) {
         knownNames.add(((AnimationCue) entryIterator.next()).fileName);
      }
      Set expectedNames = i9.h2(knownNames);

      // An entry whose name is not in the set falls through to the throw, as does one failing the
      // hash or size test, so one bad entry aborts the whole load; bytes below 134217729 admits
      // exactly 134217728.
      JSONArray files = manifest.getJSONArray("files");
      Yf indices = bg.U0(0, files.length());
      ArrayList assets = new ArrayList<>(k9.t1(indices));
      Iterator indexIterator = indices.iterator();
      while (((Zf) indexIterator).c) {
         JSONObject entry = files.getJSONObject(((Zf) indexIterator).a());
         String name = entry.getString("file");
         String sha256 = entry.getString("sha256");
         long bytes = entry.getLong("bytes");
         if (expectedNames.contains(name)) {
            Pattern hashPattern = Pattern.compile("[a-f0-9]{64}");
            // Each file must carry a lowercase SHA-256 and a size between 1 byte and 128 MiB.
            if (hashPattern.matcher(sha256).matches() && 1L <= bytes && bytes < 134217729L) {
               // The url is made from the server address, the hash and the .sfx suffix, so the
               // fetched name depends on the content hash and not on the entry name.
               String url = CommonUtils.concatThree(AppHelper.serverAddress(baseUrl), sha256, ".sfx");
               assets.add(new TableEffectAsset(bytes, name, sha256, url));
               continue;
            }
         }
         throw new IllegalStateException("Check failed.");
      }

      // Equal counts are not enough: with expected names {a, b, c}, entries a, a, b give 3 assets
      // but the name set {a, b} differs, so the load ends at the final throw.
      if (assets.size() == expectedNames.size()) {
         ArrayList assetNames = new ArrayList<>(k9.t1(assets));
         for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) assets) {
            assetNames.add(asset.name);
         }

         if (i9.h2(assetNames).equals(expectedNames)) {
            File cacheDir = new File(this.appContext.getNoBackupFilesDir(), "table-effects-v1");
            FileDigestVerifier verifier = new FileDigestVerifier(cacheDir, assets);
            this.cache = verifier;
            // A stop requested before the verifier existed is applied here, cancelling any
            // downloader it already holds.
            if (this.stopRequested) {
               verifier.cancelled = true;
               ChunkDownloader activeDownloader = verifier.verifyTask;
               if (activeDownloader != null) {
                  activeDownloader.cancel();
               }
            }

            // The whole cache pass runs while holding the static lock, so another loadEffects call
            // waits until this one has finished.
            synchronized (FileDigestVerifier.lock) {
               verifier.checkCancelled();
               if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                  throw new IllegalStateException("Cannot create effect cache");
               }

               ArrayList hashes = new ArrayList<>(k9.t1(assets));
               for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) assets) {
                  hashes.add(asset.sha256);
               }
               Set wantedHashes = i9.h2(hashes);

               // Remove cached or partial files that no longer belong to the manifest.
               File[] existing = verifier.folder.listFiles();
               if (existing != null) {
                  for (File file : existing) {
                     // Only names made of 64 hex characters plus .sfx, .download or a .download
                     // part, single or assembling suffix are candidates; other files in the folder
                     // are never deleted here.
                     Pattern cachePattern = Pattern.compile("[a-f0-9]{64}\\.(?:sfx|download(?:\\.(?:part[0-3]|single|assembling))?)");
                     if (cachePattern.matcher(file.getName()).matches()) {
                        if (!wantedHashes.contains(Qu.J0(file.getName(), '.'))) {
                           file.delete();
                        }
                     }
                  }
               }

               // The total counts every asset, including ones already valid, so progress starts at
               // the verified share instead of zero.
               long totalBytes = 0L;
               for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) verifier.sources) {
                  totalBytes += asset.bytes;
               }

               HashSet verified = new HashSet<>();
               rq doneBytes = new rq();
               progressListener.transform(new ProgressState(0L, totalBytes, true));
               for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) verifier.sources) {
                  // A cached file that fails isDigestValid is deleted so it gets fetched again; if
                  // the delete fails the load aborts.
                  if (verifier.isDigestValid(verifier.fileFor(asset), asset)) {
                     verified.add(asset);
                     doneBytes.a += asset.bytes;
                  } else if (verifier.fileFor(asset).exists() && !verifier.fileFor(asset).delete()) {
                     throw new IOException("Cannot replace invalid effect");
                  }
                  progressListener.transform(new ProgressState(doneBytes.a, totalBytes, true));
               }

               ArrayList sources = verifier.sources;
               ArrayList missing = new ArrayList<>();
               for (Object source : sources) {
                  if (!verified.contains((TableEffectAsset) source)) {
                     missing.add(source);
                  }
               }

               // Bytes still to fetch, minus whatever partial chunks already exist on disk.
               long remainingBytes = 0L;
               for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) missing) {
                  File download = new File(verifier.folder, asset.sha256 + ".download");
                  // Part file lengths are summed, and File.length gives 0 for a missing part.
                  // Example: a 10 MiB asset with 3 MiB of parts adds 7 MiB; with 12 MiB of parts
                  // Math.min caps it at 0.
                  Iterator partIterator = new ag(0, 3, 1).iterator();
                  long partBytes = 0L;
                  while (((Zf) partIterator).c) {
                     int part = ((Zf) partIterator).a();
                     partBytes += new File(download.getPath() + ".part" + part).length();
                  }
                  remainingBytes += asset.bytes - Math.min(asset.bytes, partBytes);
               }

               Iterator missingIterator = missing.iterator();
               // largestBytes is the size of the biggest missing file, or null when nothing is
               // missing.
               Long largestBytes;
               if (!missingIterator.hasNext()) {
                  largestBytes = null;
               } else {
                  largestBytes = ((TableEffectAsset) missingIterator.next()).bytes;
                  while (missingIterator.hasNext()) {
                     Long nextBytes = ((TableEffectAsset) missingIterator.next()).bytes;
                     if (largestBytes.compareTo(nextBytes) < 0) {
                        largestBytes = nextBytes;
                     }
                  }
               }

               // Room for the remaining data, one extra copy of the largest file and 4 MiB of headroom.
               long requiredBytes = remainingBytes + (largestBytes != null ? largestBytes.longValue() : 0L) + 4194304;
               // The value of verifier.progressTask must be at least requiredBytes, and the check
               // is skipped when nothing is missing. Example: 7 MiB remaining and a largest file
               // of 10 MiB need 7 + 10 + 4 = 21 MiB.
               if (!missing.isEmpty() && ((Number) verifier.progressTask.getValue()).longValue() < requiredBytes) {
                  throw new IOException("\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u540e\u7ee7\u7eed\u4e0b\u8f7d");
               }

               for (TableEffectAsset asset : (ArrayList<TableEffectAsset>) missing) {
                  verifier.checkCancelled();
                  File download = new File(verifier.folder, asset.sha256 + ".download");
                  // A leftover .download that already passes the digest check is reused without a
                  // new download.
                  if (!verifier.isDigestValid(download, asset)) {
                     if (download.exists() && !download.delete()) {
                        throw new IOException("Cannot replace incomplete effect");
                     }

                     // The downloader is stored in verifyTask before cancelled is read, so a
                     // cancel that set the flag earlier is caught here and one arriving later can
                     // find the downloader.
                     ChunkDownloader downloader = new ChunkDownloader();
                     verifier.verifyTask = downloader;
                     if (verifier.cancelled) {
                        downloader.cancel();
                     }

                     try {
                        String url = asset.url;
                        long size = asset.bytes;
                        DownloadProgressListener listener = new DownloadProgressListener(verifier, progressListener, doneBytes, totalBytes);
                        synchronized (ChunkDownloader.LOCK) {
                           downloader.download(url, download, size, listener);
                        }
                     } finally {
                        // Cleared in finally, so verifyTask is reset even when the download
                        // throws.
                        verifier.verifyTask = null;
                     }

                     // Reports the asset as fully fetched before its digest is checked; doneBytes
                     // itself advances only after the rename.
                     progressListener.transform(new ProgressState(doneBytes.a + asset.bytes, totalBytes, true));
                     if (!verifier.isDigestValid(download, asset)) {
                        download.delete();
                        throw new IOException("\u9ad8\u6e05\u7279\u6548\u6821\u9a8c\u672a\u901a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
                     }
                  }

                  verifier.checkCancelled();
                  // The checked download is renamed to the asset's final file, and a failed rename
                  // throws; the event after it is the only one sent with the last flag false.
                  if (!download.renameTo(verifier.fileFor(asset))) {
                     throw new IOException("\u65e0\u6cd5\u4fdd\u5b58\u9ad8\u6e05\u7279\u6548\uff0c\u8bf7\u91cd\u8bd5");
                  }
                  long completed = doneBytes.a += asset.bytes;
                  progressListener.transform(new ProgressState(completed, totalBytes, false));
               }

               // One more cancellation check after the loop, so a stop requested during the last
               // file is still seen.
               verifier.checkCancelled();
            }
            return;
         }
      }

      // Reached when the asset count or the set of asset names does not match the known cues.
      throw new IllegalStateException("Check failed.");
   }
}
