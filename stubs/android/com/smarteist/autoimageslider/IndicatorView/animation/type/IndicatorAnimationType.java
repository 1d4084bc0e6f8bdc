// Stand-in for com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType of the
// smarteist autoimageslider library, which no registry here serves: only the value the app uses.
// The stand-in SliderView draws its indicator dots without animating between them.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
