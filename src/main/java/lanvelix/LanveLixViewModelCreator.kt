/*
 * Builds a LanveLixViewModel around the given provider and keeps no state itself.
 */
package lanvelix

internal class LanveLixViewModelCreator {
    fun createViewModel(
        provider: LanveLixProvider
    ): LanveLixViewModel = LanveLixViewModel(provider)
}
