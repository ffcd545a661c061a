package com.pelnonix.schoolinfocore.fragment.videotour;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class VideoTourSurveyFragment {
}
