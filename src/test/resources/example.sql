DROP TABLE IF EXISTS employee;
DROP TABLE IF EXISTS department;
CREATE TABLE department (id INT PRIMARY KEY, name VARCHAR(50) NOT NULL);
CREATE TABLE employee (id INT PRIMARY KEY, name VARCHAR(50) NOT NULL, city VARCHAR(50) NOT NULL,
	dept_id INT NOT NULL REFERENCES department (id));
INSERT INTO department VALUES (1, 'Sales'), (2, 'Research'), (3, 'Support');
INSERT INTO employee VALUES (1, 'Ana', 'Lisbon', 1), (2, 'Bruno', 'Porto', 2),
	(3, 'Carla', 'Lisbon', 2), (4, 'Diana', 'Braga', 3), (5, 'Eva', 'Lisbon', 3),
	(6, 'Filipe', 'Porto', 1), (7, 'Gil', 'Lisbon', 1);
