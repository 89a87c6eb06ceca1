package com.fentanix.tools.pe.importexport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.rules.TemporaryFolder;

/** A rule: a temporary copy of stubs/ce/ for each test, and runs of a program's main on it. */
class Samples extends TemporaryFolder
{
	File dir;
	/** The copy's file: URI, as /name=value. */
	String uri;

	@Override
	protected void before() throws Throwable
	{
		super.before();
		dir = new File(getRoot(), "ce");
		Path from = new File("stubs/ce").toPath();
		try (Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, dir.toPath().resolve(from.relativize(p).toString()));
		}
		uri = "=file:" + dir.getAbsolutePath();
	}

	String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	void write(String name, String text) throws IOException
	{
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** What main printed to the console, standard output and error together. */
	static String run(Class<?> program, String... args) throws Exception
	{
		Method main = program.getMethod("main", String[].class);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out, err = System.err;
		PrintStream both = new PrintStream(buf, true, "UTF-8");
		System.setOut(both);
		System.setErr(both);
		try
		{
			main.invoke(null, (Object) args);
		} finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString("UTF-8");
	}

	/** Runs main in a child JVM, which must exit with 1; gives what it printed. */
	static String runExitingWith1(Class<?> program, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", "target/classes",
				program.getName()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 1, p.waitFor());
		return output;
	}
}
