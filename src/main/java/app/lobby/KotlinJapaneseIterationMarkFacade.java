package app.lobby;

public class KotlinJapaneseIterationMarkFacade {
}
