#!/usr/bin/env python3
"""A font collection from single fonts: ttc.py OUT.ttc FONT.ttf... (face i is the i-th font, tables copied as they are).
assets/records/RecordsSerif.ttc: ttc.py src/main/assets/records/RecordsSerif.ttc
    /usr/share/fonts/truetype/dejavu/DejaVuSerif{,-Bold,-Italic}.ttf (Debian's fonts-dejavu-core)"""
import struct, sys
out, fonts = sys.argv[1], [open(f, 'rb').read() for f in sys.argv[2:]]
tables = [[struct.unpack('>4sIII', f[12 + 16 * i:28 + 16 * i]) for i in range(struct.unpack('>H', f[4:6])[0])] for f in fonts]
pos = 12 + 4 * len(fonts)
starts = []
for t in tables:
    starts.append(pos)
    pos += 12 + 16 * len(t)
dirs, data = b'', b''
for f, t in zip(fonts, tables):
    dirs += f[:12]
    for tag, checksum, offset, length in t:
        dirs += struct.pack('>4sIII', tag, checksum, pos + len(data), length)
        data += f[offset:offset + length] + b'\0' * (-length % 4)
open(out, 'wb').write(b'ttcf' + struct.pack('>II%dI' % len(fonts), 0x00010000, len(fonts), *starts) + dirs + data)
