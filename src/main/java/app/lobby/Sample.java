package app.lobby;

public class Sample {
}
