#!/usr/bin/env python3
"""Recompute held-out.txt from scratch: compile, hold out every file with errors, repeat until the build compiles.
Usage: python3 holdout.py [PROJECT_DIR]   (default: current directory). Uses mvn -o (offline) compile.
Files not in the first commit are held out too, marked "new:"; lines saying "second copy of" stay.
The last log is target/holdout-last.log."""
import subprocess, re, sys, os
os.chdir(sys.argv[1] if len(sys.argv) > 1 else '.')
top = os.getcwd()
orig = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'HEAD~0', 'src/main/java'], capture_output=True, text=True).stdout.split())
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
orig = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'], capture_output=True, text=True).stdout.split())
kept = [l for l in open('held-out.txt').read().splitlines() if 'second copy of' in l]  # out by design
open('held-out.txt', 'w').write('\n'.join(['# First-commit sources the build leaves out for now: one path a line, then why (README.md).'] + kept) + '\n')
pat = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?' + re.escape(top) + r'/target/app-src/(\S+?\.(?:kt|java)):\[?(\d+)[,:]\d+\]? (?:error: )?(.*)$', re.M)
for it in range(60):
    r = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True)
    log = r.stdout
    os.makedirs('target', exist_ok=True)
    open('target/holdout-last.log', 'w').write(log)
    if r.returncode == 0:
        print('compiles after', it, 'rounds'); break
    lines = log.split('\n')
    errs = {}
    for i, l in enumerate(lines):
        m = pat.match(l)
        if not m: continue
        rel = m.group(1)
        f = ('stubs/' if os.path.exists('stubs/' + rel) and not os.path.exists('src/main/java/' + rel) else 'src/main/java/') + rel
        msg = m.group(3).strip()
        if 'cannot find symbol' in msg or 'does not exist' in msg:
            for k in range(i + 1, min(i + 4, len(lines))):
                s = re.search(r'symbol:\s+(?:class|variable|method|interface)\s+(.*)', lines[k])
                if s: msg = 'needs ' + s.group(1).strip(); break
        m2 = re.search(r"Unresolved reference '([\w.]+)'", msg)
        if m2: msg = 'needs ' + m2.group(1)
        errs.setdefault(f, []).append(msg)
    if not errs:
        print(log[-3000:]); sys.exit(1)
    add = []
    for f, es in sorted(errs.items()):
        needs = [e for e in es if e.startswith('needs ') or 'does not exist' in e]
        why = ', '.join(dict.fromkeys(e[6:] if e.startswith('needs ') else e for e in needs[:40]))[:200] if needs else es[0][:200]
        add.append(f + '  ' + ('' if f in orig else 'new: ') + ('needs ' + why if needs else 'does not compile yet: ' + why))
    with open('held-out.txt', 'a') as o: o.write('\n'.join(add) + '\n')
    print('round', it, 'held out', len(add), flush=True)
