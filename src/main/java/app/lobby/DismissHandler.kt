package app.lobby

/** What closes a club view: any action the host hands in; the view calls getValue to close. */
typealias DismissHandler = ValueProvider
