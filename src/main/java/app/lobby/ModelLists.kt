package app.lobby

import org.json.JSONArray

/** The items of a JSON array read one by one with [read]; a missing array gives an empty list. */
fun <T> JSONArray?.toModelList(read: (JSONArray, Int) -> T): List<T> {
    val array = this ?: return emptyList()
    return (0 until array.length()).map { index -> read(array, index) }
}

/** A server or network error in the words the player sees (see CommonUtils2.localizeError). */
fun String.localizeError(): String = CommonUtils2.localizeError(this)
