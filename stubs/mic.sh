#!/bin/sh
# Stand-in for the microphone: PulseAudio with a null sink as default, whose monitor is then the
# default capture source, so whatever is played (paplay) is what the sketch hears.
pactl info >/dev/null 2>&1 ||
  pulseaudio -D -n --exit-idle-time=-1 -L module-native-protocol-unix -L module-null-sink
