#!/usr/bin/env python3
"""The build's resource step (run by Maven at generate-sources): tools/resources.py BASEDIR BUILDDIR

1. Unpacks each AAR that Maven copied to BUILDDIR/aars: its classes go on the class path (BUILDDIR/classes),
   its res/ to aapt.
2. Compiles src/main/res with the AARs' resources, against Debian's framework-res.apk, with Debian's aapt
   (Android 10's), into BUILDDIR/resources.ap_, the file that Robolectric reads in its default (binary) mode.
   The committed R.java files keep their ids: every (type, name) they give that the resources define is
   declared in a generated public.xml, so aapt gives it that id.
3. Writes the R classes of the libraries (BUILDDIR/generated-sources/r) and Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

base, build = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
aar_dir, unpacked, classes = (os.path.join(build, d) for d in ('aars', 'aar', 'classes'))
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith('.aar'):
        continue
    aar, out = os.path.join(aar_dir, name), os.path.join(unpacked, name[:-4])
    if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + [os.path.join(out, 'libs', j) for j in
                                                      (os.listdir(os.path.join(out, 'libs')) if os.path.isdir(os.path.join(out, 'libs')) else [])]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
                    # kotlinc finds a library's top-level functions through its .kotlin_module, one per AAR
                    for n in z.namelist():
                        if n.startswith('META-INF/') and n.endswith('.kotlin_module'):
                            os.makedirs(os.path.join(classes, 'META-INF'), exist_ok=True)
                            with open(os.path.join(classes, 'META-INF', name[:-4] + '-' + os.path.basename(n)), 'wb') as f:
                                f.write(z.read(n))
        # What Android 10's aapt can't read: attributes it doesn't know, attributes named twice in one styleable,
        # <id> tags, dimensions without a unit, ids used before they are defined.
        for root, _, files in os.walk(os.path.join(out, 'res')):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('layout'):
                    path = os.path.join(root, f)  # ids named before the view that defines them
                    text = open(path, encoding='utf-8').read()
                    if '"@id/' in text:
                        open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    path = os.path.join(root, f)
                    text = open(path, encoding='utf-8').read()
                    fixed = re.sub(r'\s*<(attr|item) name="android:lStar"[^>]*?(/>|>[^<]*</item>)', '', text)
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', fixed)
                    fixed = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', fixed)
                    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', fixed)
                    def dedupe(m):
                        seen = set()
                        def one(a):
                            if a.group(1) in seen:
                                return ''
                            seen.add(a.group(1))
                            return a.group(0)
                        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', one, m.group(0))
                    fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, fixed, flags=re.S)
                    if fixed != text:
                        open(path, 'w', encoding='utf-8').write(fixed)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

# The ids the committed R.java files give: (type, name) -> id
committed, r_packages = {}, set()
java = os.path.join(src, 'java')
for root, _, files in os.walk(java):
    if 'R.java' in files:
        cls = None
        for line in open(os.path.join(root, 'R.java'), encoding='utf-8'):
            m = re.match(r'\s*package ([\w.]+);', line) or re.search(r'class (\w+)', line)
            if m and line.lstrip().startswith('package'):
                r_packages.add(m.group(1))
            elif m:
                cls = m.group(1)
            elif cls not in (None, 'styleable'):
                m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;', line)
                if m:
                    committed.setdefault((cls, m.group(1)), int(m.group(2), 0) & 0xffffffff)

# aapt1 wants attr as the first type (0x7f01....), the committed ids have anim, animator, array before it:
# aapt builds with these four type bytes turned round, and TYPES turns them back in what it wrote.
TYPES = {0x01: 0x04, 0x02: 0x01, 0x03: 0x02, 0x04: 0x03}  # aapt's type byte -> the committed one
AAPT = {v: k for k, v in TYPES.items()}


def to_aapt(value):
    t = (value >> 16) & 0xff
    return (value & 0xff00ffff) | (AAPT.get(t, t) << 16)


manifest = os.path.join(src, 'AndroidManifest.xml')
app_res = os.path.join(src, 'res')
extra = [p for p in packages if p not in r_packages]


def aapt(extra_res, r_out, apk=None):
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-I', FRAMEWORK,
           '-J', r_out, '--output-text-symbols', r_out]
    for d in ([app_res] if os.path.isdir(app_res) else []) + extra_res + res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(src, 'assets')):
        cmd += ['-A', os.path.join(src, 'assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    if apk:
        cmd += ['-F', apk]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.exit('aapt failed:\n' + run.stdout + run.stderr)


# Pass 1: which resources stand; pass 2: with the committed ids fixed by public.xml.
tmp = os.path.join(build, 'aapt')
aapt([], os.path.join(tmp, 'pass1'), os.path.join(tmp, 'pass1.ap_'))
defined = {}  # (type, name as R spells it) -> name as the resources spell it
dump = subprocess.run(['aapt', 'dump', 'resources', os.path.join(tmp, 'pass1.ap_')], capture_output=True, text=True).stdout
for typ, name in re.findall(r'spec resource 0x\w+ [\w.]+:(\w+)/(\S+):', dump):
    defined[(typ, name.replace('.', '_'))] = name
public = os.path.join(tmp, 'public', 'values')
os.makedirs(public, exist_ok=True)
with open(os.path.join(public, 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    taken = set()
    for (typ, name), value in sorted(committed.items(), key=lambda kv: kv[1]):
        if (typ, name) in defined and value not in taken:
            taken.add(value)
            if typ == 'id':
                f.write(f'  <item type="id" name="{name}" />\n')
            f.write(f'  <public type="{typ}" name="{defined[(typ, name)]}" id="0x{to_aapt(value):08x}" />\n')
    f.write('</resources>\n')
apk = os.path.join(build, 'resources.ap_')
aapt([os.path.dirname(public)], os.path.join(tmp, 'pass2'), apk)

# The libraries' R classes (the app's own are committed)
r_src = os.path.join(build, 'generated-sources', 'r')
shutil.rmtree(r_src, ignore_errors=True)
for root, _, files in os.walk(os.path.join(tmp, 'pass2')):
    for f in files:
        if f == 'R.java':
            rel = os.path.relpath(root, os.path.join(tmp, 'pass2'))
            if rel.replace(os.sep, '.') in extra:
                os.makedirs(os.path.join(r_src, rel), exist_ok=True)
                shutil.copy(os.path.join(root, f), os.path.join(r_src, rel, f))

config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
            f'android_merged_assets={os.path.join(src, "assets")}\nandroid_custom_package=com.zalnevan.zalnevan\n')
