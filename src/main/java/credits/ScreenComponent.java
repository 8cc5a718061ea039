/*
 * Exposes the credits view model; viewModel() simply delegates to screen().
 */
package credits;

public interface ScreenComponent {
    CreditsViewModel screen();

    default CreditsViewModel viewModel() {
        return screen();
    }
}
