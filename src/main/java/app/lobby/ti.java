package app.lobby;

import java.util.ArrayList;

/** A list being built under its short name: bg.I() starts one and bg.o(..) hands it on. */
public final class ti extends ArrayList {
}
