package app.di4;

import app.ride.home.HomeScreenViewModel;

/** What the app component builds: the home map's view model. */
public interface AppGraph {
    HomeScreenViewModel graph();
}
