#!/usr/bin/env python3
"""Plain placeholder art: png.py OUT.png [W H] [#rrggbb] [rect|circle] [text=WORD] [ink=#rrggbb]
One solid shape on a transparent ground; the colour comes from the file name unless given.
text= writes a word (lines split by "/") in the middle, as large as fits, in ink (black unless given),
so that a button shows its word and a card its rank and suit. The glyphs are GNU Unifont's (16 px
high; 8 px wide for Latin and suits, 16 for Chinese), as bitmaps below."""
import sys, zlib, struct, hashlib, os
GLYPHS = {'0': '00000000182442464A52624224180000', '1': '000000000818280808080808083E0000',
          '2': '000000003C4242020C102040407E0000', '3': '000000003C4242021C020242423C0000',
          '4': '00000000040C142444447E0404040000', '5': '000000007E4040407C020202423C0000',
          '6': '000000001C2040407C424242423C0000', '7': '000000007E0202040404080808080000',
          '8': '000000003C4242423C424242423C0000', '9': '000000003C4242423E02020204380000',
          'A': '0000000018242442427E424242420000', 'J': '000000001F0404040404044444380000',
          'Q': '000000003C4242424242425A663C0300', 'K': '00000000424448506060504844420000',
          '♠': '0000000008081C3E7F7F7F3E081C0000', '♥': '0000000000367F7F7F7F3E1C08080000',
          '♣': '000000001C1C1C087F7F6B08081C0000', '♦': '0000000008081C1C3E3E1C1C08080000',
          '大': '01000100010001000100FFFE010001000280028004400440082010102008C006',
          '小': '0100010001000100010011101108110421042102410281020100010005000200',
          '王': '00007FFC010001000100010001003FF8010001000100010001000100FFFE0000',
          '打': '1000100013FE1020FC2010201020142018203020D02010201020102050A02040',
          '鸟': '010002001FF01010121011101150102010001FFC000400047FE4000400280010',
          '不': '00007FFC00800080010001000340052009101108210441048100010001000100',
          '短': '200021FE3C00500090FC10841084FE8410FC1000108428442448440041FE8000',
          '语': '000047FC2040204003F80088E08827FE2000200023F822082A08320823F80208',
          '表': '010001007FFC010001003FF801000100FFFE0500088818502820C9180A060C00',
          '情': '1020102013FE102051FC582057FF940011FC110411FC110411FC11041114110C',
          '返': '0008203C13C01200020003FCF204128812501220125014881504280047FE0000'}
out = sys.argv[1]
w = int(sys.argv[2]) if len(sys.argv) > 3 and sys.argv[2].isdigit() else 32
h = int(sys.argv[3]) if len(sys.argv) > 3 and sys.argv[2].isdigit() else 32
rest = sys.argv[4:] if len(sys.argv) > 3 and sys.argv[2].isdigit() else sys.argv[2:]
opt = dict(a.split('=', 1) for a in rest if '=' in a)
col = next((a for a in rest if a.startswith('#')), None)
shape = next((a for a in rest if a in ('rect', 'circle')), 'rect')
def rgb(c):
    return int(c[1:3], 16), int(c[3:5], 16), int(c[5:7], 16)
if col is None:
    d = hashlib.md5(os.path.basename(out).encode()).digest()
    r, g, b = (60 + d[0] % 160, 60 + d[1] % 160, 60 + d[2] % 160)
else:
    r, g, b = rgb(col)
ink = rgb(opt.get('ink', '#000000'))
text = opt.get('text', '').split('/') if opt.get('text') else []
def width(line):
    return sum(len(GLYPHS[c]) // 4 for c in line)
scale = min([(w * 4 // 5) // max(width(l), 1) for l in text] + [(h * 4 // 5) // (16 * len(text) or 1)]) if text else 0
scale = max(scale, 1)
inked = set()
top = (h - 16 * scale * len(text)) // 2
for n, line in enumerate(text):
    left = (w - width(line) * scale) // 2
    for c in line:
        bits = GLYPHS[c]
        cw = len(bits) // 4
        for gy in range(16):
            row = int(bits[gy * cw // 4:(gy + 1) * cw // 4], 16)
            for gx in range(cw):
                if row >> (cw - 1 - gx) & 1:
                    for sy in range(scale):
                        for sx in range(scale):
                            inked.add((left + gx * scale + sx, top + (n * 16 + gy) * scale + sy))
        left += cw * scale
rows = b''
for y in range(h):
    row = b'\0'
    for x in range(w):
        inside = True
        if shape == 'circle':
            dx, dy = (x + .5 - w / 2) / (w / 2), (y + .5 - h / 2) / (h / 2)
            inside = dx * dx + dy * dy <= 1
        row += bytes(ink + (255,)) if (x, y) in inked else bytes((r, g, b, 255 if inside else 0))
    rows += row
def chunk(t, d):
    return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
os.makedirs(os.path.dirname(os.path.abspath(out)), exist_ok=True)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
