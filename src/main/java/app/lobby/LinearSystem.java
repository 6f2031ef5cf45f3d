package app.lobby;

/** The system widgets are added to in one solver pass. */
public class LinearSystem extends EquationSystem {
}
