/*
 * Stores crash reports as small JSON files in a no-backup directory and later passes them, a few
 * at a time, to a caller-supplied check function. saveException records a thrown exception, and
 * recordProcessExits turns the system's recorded process exits into reports. Both build their
 * payload with newReportJson and store it through writeReport, which wraps it with an owner and
 * prunes the directory. sendPending reads the stored files and deletes each one the check accepts.
 * All directory changes happen under lock.
 */
package app.lobby

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.AtomicFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections
import java.util.IdentityHashMap
import java.util.UUID
import org.json.JSONObject

class CrashReporter(val context: Context) {
    companion object {
        const val reportFormat = 1
        /**
         * Fourteen days: 14 × 24 × 60 × 60 × 1,000 = 1,209,600,000 ms, used both to skip old
         * process exits and to delete old files.
         */
        const val ttlMillis = 14L * 24L * 60L * 60L * 1_000L
        const val maxReportFiles = 8
        const val maxReportBytes = 16_384
        const val maxStackBytes = 10_000
        /**
         * 256 shl 10 = 262,144 bytes at most are read from one exit trace.
         */
        const val maxTraceInputBytes = 256 shl 10
    }

    val reportDir = File(context.noBackupFilesDir, "client-crash-reports-v1")
    val prefs = context.getSharedPreferences("client_crash_reports_v1", Context.MODE_PRIVATE)
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    /**
     * longVersionCode exists only from API 28; older releases have the int versionCode, which is
     * widened to Long here.
     */
    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode
    } else {
        @Suppress("DEPRECATION")
        packageInfo.versionCode.toLong()
    }
    /**
     * Guards writing, pruning and deleting of files in reportDir.
     */
    val lock = Any()

    fun saveException(error: Throwable, owner: String?) {
        // Follows at most five throwables of the cause chain, 40 frames each; the identity set
        // stops on a cycle, and once cause is null or repeated the remaining repeats do nothing
        // because cause no longer changes.
        val stack = buildString {
            val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            var cause: Throwable? = error
            repeat(5) {
                val current = cause
                if (current == null || !seen.add(current)) return@repeat
                appendLine(current.javaClass.name)
                current.stackTrace.take(40).forEach { frame ->
                    appendLine("  at ${frame.className}.${frame.methodName}(${frame.fileName ?: "Unknown"}:${frame.lineNumber})")
                }
                cause = current.cause
            }
        }
        val report = newReportJson(kind = "java", occurredAt = System.currentTimeMillis())
            .put("exception", StringUtils.truncate(200, error.javaClass.name))
            .put("stack", AppHelper.truncateUtf8(stack))
        // An explicit owner wins; otherwise the owner stored in preferences is used, which may be
        // null.
        writeReport(owner ?: prefs.getString("owner", null), report)
    }

    fun recordProcessExits() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Copied into a mutable set because the set returned by getStringSet must not be
            // changed in place.
            val seen = prefs.getStringSet("seen", emptySet())?.toMutableSet() ?: mutableSetOf()
            val minimum = System.currentTimeMillis() - ttlMillis
            // Exits are handled oldest first, and only the five listed reasons from the last 14
            // days are reported.
            SystemUiHelper.getProcessExitReasons(manager, context.packageName).filterIsInstance<ApplicationExitInfo>().sortedBy { it.timestamp }.forEach { exit ->
                if (exit.timestamp < minimum || exit.reason !in setOf(
                        ApplicationExitInfo.REASON_CRASH,
                        ApplicationExitInfo.REASON_CRASH_NATIVE,
                        ApplicationExitInfo.REASON_ANR,
                        ApplicationExitInfo.REASON_LOW_MEMORY,
                        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
                    )) return@forEach
                // Exits already written are remembered so each is reported once
                val key = "${exit.timestamp}:${exit.pid}:${exit.reason}"
                if (key in seen) return@forEach
                // Reads in 4,096-byte chunks capped by the remaining budget, so at 260,000 bytes
                // the next read asks for only 2,144 and the total never passes 262,144; any
                // failure leaves the stack empty.
                val stack = runCatching {
                    exit.traceInputStream?.use { input ->
                        val output = ByteArrayOutputStream()
                        val buffer = ByteArray(4_096)
                        while (output.size() < maxTraceInputBytes) {
                            val read = input.read(buffer, 0, minOf(buffer.size, maxTraceInputBytes - output.size()))
                            if (read < 0) break
                            output.write(buffer, 0, read)
                        }
                        val bytes = output.toByteArray()
                        if (exit.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) AppHelper.formatThreadDump(bytes)
                        else StringUtils.truncate(maxStackBytes, bytes.toString(Charsets.UTF_8).lineSequence().map { it.trimEnd() }.filter(String::isNotBlank).joinToString("\n"))
                    }.orEmpty()
                }.getOrDefault("")
                // appVersion and versionCode are replaced with the values stored at the end of the
                // previous call, not the running package's; pss and rss are clamped to zero.
                val report = newReportJson(kind = "process-exit", occurredAt = exit.timestamp)
                    .put("reason", exit.reason)
                    .put("status", exit.status)
                    .put("pssKb", maxOf(0L, exit.pss))
                    .put("rssKb", maxOf(0L, exit.rss))
                    .put("appVersion", prefs.getString("previousVersion", "unknown"))
                    .put("versionCode", prefs.getLong("previousCode", 0L))
                    .put("stack", AppHelper.truncateUtf8(stack))
                writeReport(prefs.getString("owner", null), report)
                // The key is added only after writeReport returns; the stored set keeps the 32
                // keys with the largest timestamps.
                seen += key
                prefs.edit().putStringSet("seen", seen.sortedBy { it.substringBefore(':').toLongOrNull() ?: 0L }.takeLast(32).toSet()).commit()
            }
        }
        // Runs on every API level after the loop, so the next call labels its exits with this
        // package's version.
        prefs.edit().putString("previousVersion", packageInfo.versionName.orEmpty()).putLong("previousCode", versionCode).commit()
    }

    fun sendPending(owner: String?, check: (JSONObject) -> JSONObject) {
        // Pruning and listing hold the lock, but files are read and checked outside it.
        val reports = synchronized(lock) {
            pruneOldReports()
            listReportFiles()
        }
        var sent = 0
        reports.forEach { file ->
            val record = try {
                JSONObject(file.readText())
            } catch (e: Exception) {
                synchronized(lock) { file.delete() }
                return@forEach
            }
            // A JSON null owner reads back as the text "null"
            val recordOwner = record.optString("owner").takeUnless { it.isEmpty() || it == "null" }
            // Records without an owner are sent under any owner; records of another owner stay on
            // disk.
            if (recordOwner != null && recordOwner != owner) return@forEach
            val report = record.getJSONObject("report")
            val response = check(report)
            // A rejected response, or one echoing a different id, throws IllegalStateException and
            // ends the call with this file kept.
            if (!response.optBoolean("accepted") || response.optString("id") != report.getString("id")) error("Check failed.")
            synchronized(lock) { file.delete() }
            sent += 1
            // At most two reports are sent per call.
            if (sent >= 2) return
        }
    }

    /**
     * Every key gets a neutral default so all reports share one shape; callers overwrite fields
     * with put, which replaces the existing value.
     */
    fun newReportJson(kind: String, occurredAt: Long): JSONObject = JSONObject()
        .put("schema", reportFormat)
        .put("id", UUID.randomUUID().toString())
        .put("platform", "android")
        .put("appVersion", StringUtils.truncate(80, packageInfo.versionName.orEmpty()))
        .put("versionCode", versionCode)
        .put("occurredAt", occurredAt)
        .put("sdkInt", Build.VERSION.SDK_INT)
        .put("brand", StringUtils.truncate(80, Build.BRAND))
        .put("model", StringUtils.truncate(120, Build.MODEL))
        .put("kind", kind)
        .put("reason", 0)
        .put("status", 0)
        .put("pssKb", 0)
        .put("rssKb", 0)
        .put("exception", "")
        .put("stack", "")

    /**
     * Names start with occurredAt, so sorting by name orders files by time while timestamps have
     * the same number of digits.
     */
    fun listReportFiles(): List<File> = reportDir.listFiles()
        ?.filter { it.extension == "json" }
        ?.sortedBy { it.name }
        .orEmpty()

    fun pruneOldReports() {
        // Age is judged by file modification time, not by occurredAt.
        val minimum = System.currentTimeMillis() - ttlMillis
        listReportFiles().forEach { if (it.lastModified() < minimum) it.delete() }
        // Keeps the last 8 by name and deletes every file before them.
        listReportFiles().dropLast(maxReportFiles).forEach { it.delete() }
    }

    fun writeReport(owner: String?, report: JSONObject) {
        synchronized(lock) {
            reportDir.mkdirs()
            // A null owner is stored as JSONObject.NULL so the owner key is always present.
            val payload = JSONObject().put("owner", owner ?: JSONObject.NULL).put("report", report).toString().toByteArray()
            // A payload over 16,384 bytes throws IllegalArgumentException and nothing is written.
            require(payload.size <= maxReportBytes)
            val file = AtomicFile(File(reportDir, "${report.getLong("occurredAt")}-${report.getString("id")}.json"))
            // AtomicFile replaces the target only in finishWrite; failWrite discards the partial
            // write before the error is rethrown.
            val stream = file.startWrite()
            try {
                stream.write(payload)
                file.finishWrite(stream)
            } catch (error: Throwable) {
                file.failWrite(stream)
                throw error
            }
            // This prune can delete the new file itself when its occurredAt sorts it below the
            // newest eight names.
            pruneOldReports()
        }
    }
}
