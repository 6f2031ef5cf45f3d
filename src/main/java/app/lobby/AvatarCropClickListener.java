package app.lobby;

public class AvatarCropClickListener {
}
