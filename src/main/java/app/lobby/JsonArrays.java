package app.lobby;

public class JsonArrays {
}
