package app.lobby;

public class BindDialogUi {
}
