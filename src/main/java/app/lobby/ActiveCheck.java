package app.lobby;

import kotlin.jvm.functions.Function0;

/**
 * Tells whether the screen that started a request is still the current one (a Kotlin
 * `() -> Boolean`); a result that arrives after it turned false is dropped.
 */
public interface ActiveCheck extends Function0<Boolean> {
}
