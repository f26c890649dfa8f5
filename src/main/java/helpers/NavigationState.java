package helpers;

/**
 * The last drawer choice of MainActivity: 1 channels, 2 movies, 3 request, 4 report, 5 settings,
 * 6 disclaimer, 7 feedback, 8 share, 9 website.
 */
public final class NavigationState {
    public static int current;

    private NavigationState() {
    }
}
