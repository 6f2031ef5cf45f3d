package app.lobby;

public class ArrayFilters {
}
