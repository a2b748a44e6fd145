#!/usr/bin/env python3
"""Rewrites pom.xml's list of the files that do not compile yet.

Compiles every source file with javac, leaves out the files that report errors, and repeats until
the rest compiles; the files left out for good (the block above EXCLUDES:BEGIN) stay out.
Usage: bin/excludes.py [--errors FILE]   (FILE gets the first round's compiler output)
"""
import glob, os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
pom = open('pom.xml', encoding='utf-8').read()
head, rest = pom.split('<!-- EXCLUDES:BEGIN -->')
permanent = set(re.findall(r'<exclude>(.*?)</exclude>', head))
files = sorted(f for pattern in ('0*/src/main/java/**/*.java', 'stubs/src/main/java/**/*.java', 'src/main/java/**/*.java')
               for f in glob.glob(pattern, recursive=True) if f not in permanent)
work = tempfile.mkdtemp()
cp_file = os.path.join(work, 'cp.txt')
subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file], check=True)
classpath = open(cp_file).read().strip()
excluded = set()
first = True
while True:
    current = [f for f in files if f not in excluded]
    out = os.path.join(work, 'classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with open(os.path.join(work, 'files.txt'), 'w') as f:
        f.write('\n'.join(current))
    r = subprocess.run(['javac', '-d', out, '-cp', classpath, '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                        '-encoding', 'UTF-8', '--release', '17', '-parameters', '@' + os.path.join(work, 'files.txt')],
                       capture_output=True, text=True)
    if first and '--errors' in sys.argv:
        open(sys.argv[sys.argv.index('--errors') + 1], 'w').write(r.stderr)
    first = False
    failing = {os.path.relpath(m.group(1), ROOT) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M)}
    print('compiling %d files, %d fail' % (len(current), len(failing)), file=sys.stderr)
    if not failing:
        if r.returncode != 0:
            sys.exit(r.stderr[-3000:] + r.stdout[-2000:])
        break
    excluded |= failing
block = ''.join('\n                        <exclude>%s</exclude>' % f for f in sorted(excluded))
tail = rest[rest.index('<!-- EXCLUDES:END -->'):]
open('pom.xml', 'w', encoding='utf-8').write(head + '<!-- EXCLUDES:BEGIN -->' + block + '\n                        ' + tail)
shutil.rmtree(work)
print('%d files compile, %d left out for now' % (len(files) - len(excluded), len(excluded)))
