package app.lobby;

public class ChangeNotifier {
}
