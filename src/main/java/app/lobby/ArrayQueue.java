package app.lobby;

public class ArrayQueue {
}
