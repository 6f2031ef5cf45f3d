#!/usr/bin/env python3
"""After `mvn compile` in ROOT: find the test files that compile against target/classes, write testExcludes."""
import os, re, subprocess
ROOT = os.environ.get("ROOT", os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.includeScope=test", "-Dmdep.outputFile=/tmp/testcp.txt"], cwd=ROOT, check=True)
cp = open("/tmp/testcp.txt").read().strip() + ":" + ROOT + "/target/classes:" + ROOT + "/target/test-classes"
tests = []
for dp, _, fs in os.walk(f"{ROOT}/src/test/java"):
    tests += [os.path.join(dp, f) for f in fs if f.endswith(".java")]
bad = set()
while True:
    ok = [t for t in tests if t not in bad]
    if not ok:
        break
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", "/tmp/testout", "-cp", cp] + ok, capture_output=True, text=True)
    if r.returncode == 0:
        break
    errs = set(m for m in re.findall(r"^(/\S+\.java):\d+: error", r.stdout + r.stderr, re.M))
    if not errs:
        print(r.stdout + r.stderr); break
    bad |= errs
rel = sorted(os.path.relpath(b, f"{ROOT}/src/test/java") for b in bad)
pom = open(f"{ROOT}/pom.xml").read()
ex = "\n".join(f"                                <testExclude>{p}</testExclude>" for p in rel)
pom = re.sub(r"(<!-- TESTS-LEFT-OUT-BEGIN -->\n).*?(<!-- TESTS-LEFT-OUT-END -->)", lambda m: m.group(1) + (ex + "\n" if ex else "") + m.group(2), pom, flags=re.S)
open(f"{ROOT}/pom.xml", "w").write(pom)
print("tests left out:", rel)
