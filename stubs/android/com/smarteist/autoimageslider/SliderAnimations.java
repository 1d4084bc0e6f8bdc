// Stand-in for com.smarteist.autoimageslider.SliderAnimations of the smarteist autoimageslider
// library, which no registry here serves: only the transformation the app uses. The stand-in SliderView
// switches pages without an animated transformation.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
