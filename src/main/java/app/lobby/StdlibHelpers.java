package app.lobby;

public class StdlibHelpers {
}
