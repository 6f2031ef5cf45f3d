#!/usr/bin/env python3
"""A short plain tone as WAV: wav.py OUT.wav [hz] [ms]"""
import sys, math, struct, wave, os
out = sys.argv[1]; hz = float(sys.argv[2]) if len(sys.argv) > 2 else 660; ms = int(sys.argv[3]) if len(sys.argv) > 3 else 120
os.makedirs(os.path.dirname(os.path.abspath(out)), exist_ok=True)
n = 8000 * ms // 1000
with wave.open(out, 'wb') as w:
    w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
    w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * hz * i / 8000))) for i in range(n)))
