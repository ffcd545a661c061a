package com.pelnonix.schoolinfocore.viewholder;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class ChatMessageViewHolder {
}
