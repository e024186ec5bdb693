#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: every resource defined in src/main/res and in the
# library res folders that the committed R.java lists is pinned to R.java's id, so aapt
# gives it that id. Re-run after adding resources.
#   tools/pin-resources.py            regenerate public.xml
#   tools/pin-resources.py --check [R.java]
#                                     compare an aapt-written R.java (default
#                                     /tmp/rgen/com/example/yiyuandalegou/R.java) with the committed one
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, 'src/main/java/com/example/yiyuandalegou/R.java')
OWN_RES = os.path.join(ROOT, 'src/main/res')
RES_DIRS = [OWN_RES, os.path.join(ROOT, 'target/ptr/res'),
            os.path.join(ROOT, 'target/aar/countdownview/res')]
PUBLIC = os.path.join(OWN_RES, 'values/public.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'bool': 'bool', 'integer': 'integer', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'plurals': 'plurals', 'drawable': 'drawable',
              'fraction': 'fraction'}


def read_r(path):
    """(type, field) -> id, and styleable name -> list of attr ids."""
    text = open(path, encoding='utf-8').read()
    ids, arrays = {}, {}
    parts = re.split(r'public static final class (\w+) \{', text)
    for i in range(1, len(parts), 2):
        t, body = parts[i], parts[i + 1]
        if t == 'styleable':
            for m in re.finditer(r'int\[\] (\w+)\s*=\s*\{([^}]*)\}', body):
                arrays[m.group(1)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(2))]
            for m in re.finditer(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
                ids[(t, m.group(1))] = int(m.group(2), 0)
            continue
        for m in re.finditer(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
            ids[(t, m.group(1))] = int(m.group(2), 0)
    return ids, arrays


def attr_defs(el, found):
    name = el.get('name')
    if name and ':' not in name:
        found.add(('attr', name))
        for c in el:
            if c.tag in ('enum', 'flag'):
                found.add(('id', c.get('name')))


def defined(res_dirs):
    """(type, name) of every resource the res folders define, names as R.java spells them, and
    the ids that only a layout's @+id declares."""
    found, plus_ids = set(), set()
    for d in res_dirs:
        if not os.path.isdir(d):
            continue
        for sub in sorted(os.listdir(d)):
            t = sub.split('-')[0]
            folder = os.path.join(d, sub)
            for f in sorted(os.listdir(folder)):
                path = os.path.join(folder, f)
                if t == 'values':
                    if os.path.abspath(path) == PUBLIC:
                        continue
                    for el in ET.parse(path).getroot():
                        name = el.get('name')
                        if el.tag == 'item':
                            found.add((el.get('type'), name))
                        elif el.tag in VALUE_TAGS:
                            found.add((VALUE_TAGS[el.tag], name))
                        elif el.tag == 'attr':
                            attr_defs(el, found)
                        elif el.tag == 'declare-styleable':
                            for a in el:
                                if a.tag == 'attr':
                                    attr_defs(a, found)
                else:
                    found.add((t, f.split('.')[0]))
                if f.endswith('.xml'):
                    for m in re.finditer(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                        plus_ids.add(m.group(1))
    only_plus = plus_ids - set(n for t, n in found if t == 'id')
    found |= set(('id', n) for n in only_plus)
    return {(t, n.replace('.', '_')): n for t, n in found}, only_plus


def write_public():
    r_ids, _ = read_r(R_JAVA)
    found, only_plus = defined(RES_DIRS)
    pins, extra = [], []
    for (t, field), name in found.items():
        if (t, field) in r_ids:
            pins.append((t, r_ids[(t, field)], name))
        else:
            extra.append('%s/%s' % (t, name))
    pins.sort(key=lambda p: p[1])
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by tools/pin-resources.py from R.java; do not edit by hand. -->',
             '<resources>']
    for t, i, name in pins:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, name, i))
    # aapt v1 checks the pins before it reads the layouts, so an id that only a layout
    # declares (@+id) is declared here as well
    for t, i, name in pins:
        if t == 'id' and name in only_plus:
            lines.append('    <item type="id" name="%s"/>' % name)
    lines.append('</resources>')
    with open(PUBLIC, 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')
    print('%d resources pinned in %s' % (len(pins), os.path.relpath(PUBLIC, ROOT)))
    if extra:
        print('not in R.java (they take the free ids): ' + ' '.join(sorted(extra)))


def check(gen_path):
    r_ids, r_arrays = read_r(R_JAVA)
    g_ids, g_arrays = read_r(gen_path)
    taken = {v: k for k, v in r_ids.items() if k[0] != 'styleable'}
    bad = 0
    for key, gid in sorted(g_ids.items()):
        if key in r_ids:
            if r_ids[key] != gid:
                print('DIFF %s.%s: R.java 0x%08x, aapt 0x%08x' % (key[0], key[1], r_ids[key], gid))
                bad += 1
        elif key[0] != 'styleable' and gid in taken:
            print('CLASH %s.%s (not in R.java) took 0x%08x of %s.%s' % (key + (gid,) + taken[gid]))
            bad += 1
    for name, arr in sorted(g_arrays.items()):
        if name in r_arrays and arr[:len(r_arrays[name])] != r_arrays[name]:
            print('DIFF styleable %s' % name)
            bad += 1
    same = sum(1 for k in g_ids if k in r_ids)
    print('%d ids compared, %d problems' % (same, bad))
    return 1 if bad else 0


if __name__ == '__main__':
    if len(sys.argv) > 1 and sys.argv[1] == '--check':
        sys.exit(check(sys.argv[2] if len(sys.argv) > 2 else
                       '/tmp/rgen/com/example/yiyuandalegou/R.java'))
    write_public()
