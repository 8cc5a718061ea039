package app.navigator;

/** Implemented by the activity that hosts the workflow; fragments reach its navigator through it. */
public interface NavigatorProvider {

    Navigator getNavigator();
}
