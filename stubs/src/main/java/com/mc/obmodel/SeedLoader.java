// Stand-in part of the access server's data model: fills the store from the seed file standin/seed.txt (format in its header).
package com.mc.obmodel;

import com.mc.common.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SeedLoader
{
	private static final String SEED = "/standin/seed.txt";
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|(\\S*))");
	private static final Pattern SETTING = Pattern.compile("\\$\\{([^}:]+)(?::([^}]*))?\\}");

	private SeedLoader()
	{
	}

	static void load(DataAccess p_store)
	{
		List<String> lines = new ArrayList<String>();
		try (InputStream in = SeedLoader.class.getResourceAsStream(SEED)) {
			if (in == null)
				throw new IllegalStateException("Seed file " + SEED + " is not on the class path");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				lines.add(line.trim());
		}
		catch (IOException e) {
			throw new IllegalStateException("Unable to read " + SEED, e);
		}
		// first pass creates the objects so that references may point forward
		Map<Integer, DataObject> objects = new TreeMap<Integer, DataObject>();
		for (String line : lines) {
			if (skipped(line))
				continue;
			String[] head = line.split("\\s+", 3);
			try {
				DataObject object = (DataObject)Class.forName(DataObject.class.getPackageName() + "." + head[0]).getDeclaredConstructor().newInstance();
				object.m_id = Integer.parseInt(head[1]);
				if (objects.put(object.m_id, object) != null)
					throw new IllegalStateException("duplicate ID");
			}
			catch (Exception e) {
				throw new IllegalStateException("Bad seed line: " + line, e);
			}
		}
		for (String line : lines) {
			if (skipped(line))
				continue;
			String[] head = line.split("\\s+", 3);
			DataObject object = objects.get(Integer.parseInt(head[1]));
			Matcher field = FIELD.matcher(head.length > 2 ? head[2] : "");
			while (field.find()) {
				Object value = field.group(2) != null ? substitute(field.group(2)) : parse(substitute(field.group(3)), objects);
				if (value == null)
					throw new IllegalStateException("Bad seed value in: " + line);
				object.m_values.put(field.group(1), value);
			}
		}
		p_store.register(objects.values());
	}

	/** Blank lines, comments, and the ensemble-server stand-in's own lines (com.mc.standin.EnsembleServerStandin). */
	private static boolean skipped(String p_line)
	{
		return p_line.isEmpty() || p_line.startsWith("#") || p_line.startsWith("standin.");
	}

	/** Replaces ${key} and ${key:default} with the setting. */
	private static String substitute(String p_text)
	{
		Matcher setting = SETTING.matcher(p_text);
		StringBuilder result = new StringBuilder();
		while (setting.find())
			setting.appendReplacement(result, Matcher.quoteReplacement(Config.get(setting.group(1), setting.group(2) == null ? "" : setting.group(2))));
		setting.appendTail(result);
		return result.toString();
	}

	private static Object parse(String p_text, Map<Integer, DataObject> p_objects)
	{
		if (p_text.startsWith("@"))
			return p_objects.get(Integer.parseInt(p_text.substring(1)));
		if (p_text.equals("true") || p_text.equals("false"))
			return Boolean.valueOf(p_text);
		if (p_text.matches("-?\\d+"))
			return Integer.valueOf(p_text);
		return p_text;
	}
}
