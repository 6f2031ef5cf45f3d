package app.lobby;

/**
 * The answer of a POST /online/match call (WeChatTask kind 21), delivered on the main thread by
 * DispatchTask2 kind 10: combine gets the JSON response or, when the call failed or the account
 * changed meanwhile, the exception.
 */
public interface MatchCallback extends Combiner {
}
