package app.lobby;

public class Comparator2 {
}
