#!/usr/bin/env python3
"""Write the left-out list with reasons into README.md between markers."""
import json, re
import os
ROOT = os.environ.get("ROOT", os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
why = json.load(open(os.path.dirname(os.path.abspath(__file__)) + "/out/why.json"))
import subprocess
first = set(subprocess.run(["git", "-C", ROOT, "ls-tree", "-r", "--name-only", "4ffe55abb255ce9a1e3297f442d74619715a9122", "src"],
                           capture_output=True, text=True).stdout.split())
rows = []
for f in sorted(why):
    errs = why[f]
    miss = []
    for e in errs:
        m = re.search(r"symbol:\s+(?:class|variable|method|interface)\s+([\w$]+)", e) or \
            re.search(r"Unresolved reference '([\w$]+)'", e) or re.search(r"package ([\w.]+) does not exist", e)
        if m and m.group(1) not in miss:
            miss.append(m.group(1))
    if miss:
        r = "needs " + ", ".join(miss[:6]) + (" …" if len(miss) > 6 else "")
    elif errs:
        r = re.sub(r"^\S+: ", "", errs[0])[:120]
    else:
        r = "uses files that are left out"
    tag = "" if f in first else " (new, in progress)"
    rows.append(f"- `{f}`{tag}: {r}")
s = open(f"{ROOT}/README.md").read()
s = re.sub(r"(<!-- LEFT-OUT-BEGIN -->\n).*?(<!-- LEFT-OUT-END -->)", lambda m: m.group(1) + "\n".join(rows) + "\n" + m.group(2), s, flags=re.S)
open(f"{ROOT}/README.md", "w").write(s)
print(len(rows), "rows")

# Stand-ins: one line each, from the comment at the top of the file.
import os
stub_rows = []
for dp, _, fs in sorted(os.walk(f"{ROOT}/stubs")):
    for f in sorted(fs):
        if not f.endswith((".java", ".kt")):
            continue
        p = os.path.join(dp, f)
        text = open(p, encoding="utf-8").read()
        m = re.match(r"\s*/\*+(.*?)\*/", text, re.S)
        desc = ""
        lines = re.match(r"((?:\s*//[^\n]*\n)+)", text)
        if m:
            desc = " ".join(l.strip().lstrip("*").strip() for l in m.group(1).splitlines()).strip()
        elif lines:
            desc = " ".join(l.strip()[2:].strip() for l in lines.group(1).strip().splitlines())
            desc = re.split(r"(?<=[.:])\s", desc)[0]
        stub_rows.append(f"- `{os.path.relpath(p, ROOT)}`: {desc or 'stand-in'}")
s = open(f"{ROOT}/README.md").read()
s = re.sub(r"(<!-- STUBS-BEGIN -->\n).*?(<!-- STUBS-END -->)", lambda m: m.group(1) + "\n".join(stub_rows) + "\n" + m.group(2), s, flags=re.S)
open(f"{ROOT}/README.md", "w").write(s)
print(len(stub_rows), "stand-ins")
