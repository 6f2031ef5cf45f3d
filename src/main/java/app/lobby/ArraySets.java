package app.lobby;

public class ArraySets {
}
