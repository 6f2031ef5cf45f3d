package app.lobby;

public class SocietyActivity {
}
