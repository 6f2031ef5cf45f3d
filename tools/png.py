#!/usr/bin/env python3
"""Plain placeholder art: png.py OUT.png [W H] [#rrggbb] [rect|circle]
One solid shape on a transparent ground; the colour comes from the file name unless given."""
import sys, zlib, struct, hashlib, os
out = sys.argv[1]
w = int(sys.argv[2]) if len(sys.argv) > 3 else 32
h = int(sys.argv[3]) if len(sys.argv) > 3 else 32
rest = sys.argv[4:] if len(sys.argv) > 3 else sys.argv[2:]
col = next((a for a in rest if a.startswith('#')), None)
shape = next((a for a in rest if a in ('rect', 'circle')), 'rect')
if col is None:
    d = hashlib.md5(os.path.basename(out).encode()).digest()
    r, g, b = (60 + d[0] % 160, 60 + d[1] % 160, 60 + d[2] % 160)
else:
    r, g, b = int(col[1:3], 16), int(col[3:5], 16), int(col[5:7], 16)
rows = b''
for y in range(h):
    row = b'\0'
    for x in range(w):
        inside = True
        if shape == 'circle':
            dx, dy = (x + .5 - w / 2) / (w / 2), (y + .5 - h / 2) / (h / 2)
            inside = dx * dx + dy * dy <= 1
        row += bytes((r, g, b, 255 if inside else 0))
    rows += row
def chunk(t, d):
    return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
os.makedirs(os.path.dirname(os.path.abspath(out)), exist_ok=True)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
